package callhistory.mynameringtonemaker;

/**
 * The player that a save opens; it plays the same way as Player.
 */
public class Player2 extends Player {
}
