package com.fensabex.railways.pnr;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The activity every screen extends: the toolbar's Up arrow closes the screen.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
