// A plain stand-in for AndroidAutoSize (me.jessyan.autosize), which the registry does not serve;
// written from the app's calls and the library's documented behaviour.
package me.jessyan.autosize.unit;

/** The extra unit that is adapted besides dp and sp. */
public enum Subunits {
    NONE, PT, IN, MM
}
