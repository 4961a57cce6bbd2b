// Stand-in for MPAndroidChart 2.0.x (modified fork): the legend; the app only switches it off, and this
// stand-in draws none.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
