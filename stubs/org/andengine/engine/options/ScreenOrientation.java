// Stands in for AndEngine's ScreenOrientation
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_SENSOR, PORTRAIT_SENSOR
}
