/*
 * Callbacks for deck actions: reset, enable, jump and turn.
 */
package app.ui.callbacks;

public interface DeckActions {

    void onDeckReset();

    void onDeckEnable();

    void onDeckJump();

    void onDeckTurn();

}
