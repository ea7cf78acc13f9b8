// Stand-in for the Facebook ad service, which no registry serves: an ad that listeners are told of.
package com.facebook.ads;

public interface Ad {
}
