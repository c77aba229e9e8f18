/*
 * Previous-button listener: a() steps the HowToPlayView back one page and always returns false.
 */
package ltd.pte.wavea.eternityforthedying;

final class PreviousPageListener implements android.c.c {
    final HowToPlayView view;

    PreviousPageListener(HowToPlayView view2) {
    view = view2;
	}
	
    @Override
    public final boolean a() {
        HowToPlayView.showPreviousPage(view);
		return false;
	}
}
