// A plain stand-in for AndroidAutoSize (me.jessyan.autosize), which the registry does not serve;
// written from the app's calls and the library's documented behaviour.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
