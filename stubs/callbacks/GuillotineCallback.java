// Stand-in for com.yalantis.guillotine.interfaces.GuillotineListener (the Guillotine menu library is not served here).
package callbacks;

public interface GuillotineCallback {
    void onGuillotineOpened();

    void onGuillotineClosed();
}
