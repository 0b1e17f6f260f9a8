// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves under this
// package: only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

/** The legend: where it goes and the shape of its keys. */
public class Legend extends ComponentBase {

    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, RIGHT_OF_CHART }

    public enum LegendForm { SQUARE, CIRCLE, LINE }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;

    public void setPosition(LegendPosition pos) {
        position = pos;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
