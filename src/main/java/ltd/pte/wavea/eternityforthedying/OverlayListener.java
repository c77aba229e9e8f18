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
		if (EternityfortheDying.access$1200(owner)) {
			EternityfortheDying.access$700(owner, "R38", "5");
			EternityfortheDying.access$500(owner, "N000");
		}
	}

	public void onThirdButtonClicked() {
		EternityfortheDying.access$2800(owner);
	}
}
