// Stand-in for me.shaohui:bottomdialog (not served): the bottom dialog a subclass configures by overriding.
package me.shaohui.bottomdialog;

public abstract class BottomDialog extends BaseBottomDialog {

    public abstract BaseBottomDialog show();
}
