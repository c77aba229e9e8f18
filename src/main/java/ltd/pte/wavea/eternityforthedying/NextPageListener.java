/*
 * Next-button listener: a() advances the HowToPlayView one page and always returns false.
 */
package ltd.pte.wavea.eternityforthedying;

final class NextPageListener implements android.c.c {
    final HowToPlayView view;

    NextPageListener(HowToPlayView view2) {
    view = view2;
	}
	
    @Override
    public final boolean a() {
        HowToPlayView.showNextPage(view);
		return false;
	}
}
