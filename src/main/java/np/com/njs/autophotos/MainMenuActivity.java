/*
 * Concrete main-menu activity that the splash screen opens, built on the shared base menu.
 */
package np.com.njs.autophotos;

public class MainMenuActivity extends np.com.njs.autophotos.activities.MainMenuActivity {
    protected void loadContent() {
        throw new AbstractMethodError();
    }
}
