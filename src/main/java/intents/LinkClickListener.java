/*
 * Handles clicks on RecyclerView rows by starting an ACTION_VIEW activity from the row's context.
 * The kind value decides what data holds: a plain link string from a NotificationAdapter row, or a
 * MediaItem from a Talk_Adapter row whose slug is parsed as the link.
 */
package intents;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vm.vegamovies.adapter.NotificationAdapter;
import com.vm.vegamovies.adapter.Talk_Adapter;
import com.vm.vegamovies.datamodel.MediaItem;

public final class LinkClickListener implements View.OnClickListener {

    /**
     * 0 means data is a String and holder a NotificationAdapter.CardViewHolder; any other value
     * means a MediaItem and a Talk_Adapter.CardViewHolder, so a mismatched pair fails with
     * ClassCastException on click.
     */
    public final int kind;

    public final Object data;
    public final RecyclerView.ViewHolder holder;

    public LinkClickListener( Object  data, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        switch (this.kind) {
            case 0:
                String linkToOpen = (String) this.data;
                NotificationAdapter.CardViewHolder holder = (NotificationAdapter.CardViewHolder) this.holder;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkToOpen));
                holder.itemView.getContext().startActivity(intent);

                return;
            default:
                MediaItem item = (MediaItem) this.data;
                Talk_Adapter.CardViewHolder holder2 = (Talk_Adapter.CardViewHolder) this.holder;
                String slug = item.getSlug();
                // A null or empty slug ends the click without starting any activity.
                if (!(slug == null || slug.length() == 0)) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(slug));
                    holder2.itemView.getContext().startActivity(intent2);
                    return;
                }
                return;

        }
    }
}
