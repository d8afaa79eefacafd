// Stands for top.defaults.colorpicker.ColorObserver (the colorpicker library): a small replacement
// written from the app's calls (ChromoFragment subscribes a lambda (color, fromUser,
// shouldPropagate) to ColorPickerView).
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
