// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

// Only stored; downloads run on any network.
public enum NetworkType {
    ALL
}
