// A plain stand-in for AndroidAutoSize (me.jessyan.autosize), which the registry does not serve;
// written from the app's calls and the library's documented behaviour.
package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSize {

    /**
     * Scales the activity's and the application's display metrics so that the screen is designSize
     * units wide (or high): dp and sp when the UnitsManager supports them, and the chosen subunit
     * (pt, in, mm through xdpi). A null activity is left alone.
     */
    public static void autoConvertDensity(Activity activity, float designSize, boolean isBaseOnWidth) {
        if (activity == null) {
            return;
        }
        DisplayMetrics app = activity.getApplication().getResources().getDisplayMetrics();
        float screen = isBaseOnWidth ? app.widthPixels : app.heightPixels;
        float density = screen / designSize;
        float scaledDensity = density * app.scaledDensity / app.density;
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity);
        apply(app, density, scaledDensity);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity) {
        UnitsManager units = AutoSizeConfig.getInstance().getUnitsManager();
        if (units.isSupportDP()) {
            metrics.density = density;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
        if (units.isSupportSP()) {
            metrics.scaledDensity = scaledDensity;
        }
        switch (units.getSupportSubunits()) {
            case PT:
                metrics.xdpi = density * 72f;
                break;
            case IN:
                metrics.xdpi = density;
                break;
            case MM:
                metrics.xdpi = density * 25.4f;
                break;
            default:
                break;
        }
    }
}
