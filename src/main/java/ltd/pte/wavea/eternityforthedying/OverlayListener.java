/*
 * Maps the three title-menu buttons to the game: a new game, continuing from a save, and the
 * how-to-play screen.
 */
package ltd.pte.wavea.eternityforthedying;

/**
 * タイトルメニューのボタン: ニューゲーム・コンティニュー・遊び方
 */
final class OverlayListener implements MenuListener {
	final EternityfortheDying owner;

	OverlayListener(EternityfortheDying owner) {
		this.owner = owner;
	}

	public void onFirstButtonClicked() {
		owner.startNewGame();
	}

	// セーブがあればオープニングでフラグを読み込む (R38 = 5)
	public void onSecondButtonClicked() {
		// Without a save that allows continuing, the tap is ignored.
		if (EternityfortheDying.allowContinueGame(owner)) {
			owner.setFlag("R38", "5", 0);
			owner.jumpToScene("N000");
		}
	}

	public void onThirdButtonClicked() {
		EternityfortheDying.showHowToPlay(owner);
	}
}
