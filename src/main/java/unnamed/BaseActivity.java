package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the AppCompat activity, which gives them the support action bar,
 * the menu inflater and window features.
 */
public class BaseActivity extends AppCompatActivity {
}
