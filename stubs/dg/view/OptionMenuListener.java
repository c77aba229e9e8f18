// Stand-in for the options-menu library's callback: one call for each of the menu's three items.
package dg.view;

public interface OptionMenuListener {
    void onFirstItem();

    void onSecondItem();

    void onThirdItem();
}
