/*
 * Switches MainScreen between its two tabs: each click replaces the fragment in frg_container with
 * a new Home or Notification fragment, then tells the screen which tab to mark selected. tabIndex
 * 0 picks Home; any other value picks Notification.
 */
package navigation;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.vm.vegamovies.MainScreen;
import com.vm.vegamovies.R;
import com.vm.vegamovies.frag.Home;
import com.vm.vegamovies.frag.Notification;

public final class TabClickListener implements View.OnClickListener {
    public final MainScreen screen;
    public final int tabIndex;

    public TabClickListener(MainScreen screen, int tabIndex) {
        this.tabIndex = tabIndex;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tabIndex) {
            case 0:
                Home home = new Home();
                FragmentTransaction beginTransaction = screen.getSupportFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.frg_container, home);
                // commit schedules the replacement rather than running it at once, so the new
                // fragment is attached after onClick returns.
                beginTransaction.commit();
                // The flags read as (home, notification).
                screen.updateTabSelection(true, false);
                return;
            default:
                Notification notification = new Notification();
                FragmentTransaction beginTransaction2 = screen.getSupportFragmentManager().beginTransaction();
                beginTransaction2.replace(R.id.frg_container, notification);
                beginTransaction2.commit();
                screen.updateTabSelection(false, true);
                return;
        }
    }
}
