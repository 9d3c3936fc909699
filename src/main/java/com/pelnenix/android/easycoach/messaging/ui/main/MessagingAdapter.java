/*
 * List adapter that draws each message with a MessageView and filters messages by a text query. It
 * keeps its own copy of the list it was built with, so every filter pass searches that full set
 * rather than the rows currently shown. Publishing a result replaces the adapter's contents.
 * Search mode only changes what isEmpty reports.
 */
package com.pelnenix.android.easycoach.messaging.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.views.MessageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessagingAdapter extends ArrayAdapter<Message> implements Filterable {

    private List<Message> mOriginalMessages;
    private MessagesFilter mFilter;
    private boolean mSearchMode;

    public MessagingAdapter(Context context, List<Message> messages) {
        super(context, R.layout.message_view, messages);
        // Copy taken once at construction; clear and addAll in publishResults leave it unchanged,
        // so an empty query can bring every message back.
        this.mOriginalMessages = new ArrayList<>(messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Recycled rows are reused as they are; every convertView must be a MessageView or the
        // cast below fails.
        if (convertView == null) {
            MessageView messageView = new MessageView(getContext());
            view = messageView;
        } else {
            view = convertView;
        }

        MessageView messageView = (MessageView) view;
        messageView.setMessage(getItem(position));

        return view;
    }

    @Override
    public Filter getFilter() {
        // Created on first use; the same filter is returned on every later call.
        if (mFilter == null) {
            mFilter = new MessagesFilter();
        }
        return mFilter;
    }

    public void setSearchMode(boolean searchMode) {
        mSearchMode = searchMode;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        // Outside search mode this always reports not empty, so the list's empty view stays
        // hidden; while searching it is empty when nothing matched.
        return mSearchMode && super.isEmpty();
    }

    private class MessagesFilter extends Filter {

        protected FilterResults performFiltering(CharSequence query) {
            FilterResults results = new FilterResults();
            List<Message> filteredList = new ArrayList<>();

            // A null or empty query restores the full original list.
            if (query != null && query.length() > 0) {
                // Query and fields are both lowercased with the English locale, so matching
                // ignores case the same way on every device locale.
                String filterString = query.toString().toLowerCase(Locale.ENGLISH);
                filter(filterString, filteredList);

                results.values = new ArrayList<>(filteredList);
                results.count = filteredList.size();
            } else {
                results.values = new ArrayList<>(mOriginalMessages);
                results.count = 0;
            }

            return results;
        }

        /**
         * Prefix matches on title, sender email or sender name are inserted at the front, so they
         * come before substring matches, and among themselves later messages come first. Substring
         * matches on title, content, email or name are appended in original order. The continue
         * statements add each message at most once. Title and content may be null, but the sender
         * and its email and name are read without a null check. Example: query "jo" puts a message
         * titled "Jo's news" at the front and appends one whose content holds "enjoy".
         */
        private void filter(String filter, List<Message> filteredList) {
            for (Message message : mOriginalMessages) {
                String string = message.getTitle() == null ? "" : message.getTitle().toLowerCase(Locale.ENGLISH);
                String content = message.getContent() == null ? "" : message.getContent().toLowerCase(Locale.ENGLISH);
                String email = message.getSender().getEmail().toLowerCase(Locale.ENGLISH);
                String senderName = message.getSender().getName().toLowerCase(Locale.ENGLISH);

                if (string.startsWith(filter)) {
                    filteredList.add(0, message);
                    continue;
                }

                if (email.startsWith(filter)) {
                    filteredList.add(0, message);
                    continue;
                }

                if (senderName.startsWith(filter)) {
                    filteredList.add(0, message);
                    continue;
                }

                if (string.contains(filter)) {
                    filteredList.add(message);
                    continue;
                }

                if (content.contains(filter)) {
                    filteredList.add(message);
                    continue;
                }

                if (email.contains(filter)) {
                    filteredList.add(message);
                    continue;
                }

                if (senderName.contains(filter)) {
                    filteredList.add(message);
                }
            }
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The old rows are cleared before the filtered ones are added, so the list shows only
            // this result.
            clear();
            addAll(((List<Message>) filterResults.values));
            notifyDataSetChanged();
        }
    }
}
