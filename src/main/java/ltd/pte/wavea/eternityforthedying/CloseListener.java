/*
 * One-method callback; HowToPlayCloseListener invokes onClose on a HowToPlayView's stored
 * listener.
 */
package ltd.pte.wavea.eternityforthedying;

public abstract interface CloseListener {
    public abstract void onClose();
}
