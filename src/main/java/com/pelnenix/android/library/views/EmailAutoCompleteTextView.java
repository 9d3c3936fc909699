/*
 * Offers e-mail address completions from a fixed list of mail domains. Each constructor calls
 * init, which attaches an adapter with its own Filter. That filter builds suggestions from the
 * text before and after the first "@". Each time filtering finishes, the adapter's item list is
 * replaced as a whole by the new suggestions.
 */
package com.pelnenix.android.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * E-mail field that completes the part after "@" with common mail domains. For example "anna@g"
 * suggests "anna@gmail.com".
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Suggestions come out in this order. The entries are lower case because the typed domain part
     * is lowercased before it is compared with them.
     */
    private static final String[] DOMAINS = {
            "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "icloud.com", "live.com", "mail.com"
    };

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // One typed character is enough to start filtering, but the filter itself yields nothing
        // until there is at least one character before an "@".
        setThreshold(1);
        setAdapter(new EmailAdapter(getContext()));
    }

    /**
     * Suggests nothing until the text holds an "@". Suggestions are the typed name with each domain
     * that starts with the typed domain part, leaving out an exact match.
     */
    private static class EmailAdapter extends ArrayAdapter<String> {

        private final Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> suggestions = new ArrayList<>();
                if (constraint != null) {
                    String text = constraint.toString().trim();
                    int at = text.indexOf('@');
                    // A leading "@" (at == 0) or no "@" at all (at == -1) gives no suggestions,
                    // and only the first "@" counts.
                    if (at > 0) {
                        String name = text.substring(0, at + 1);
                        String typedDomain = text.substring(at + 1).toLowerCase(Locale.ENGLISH);
                        for (String domain : DOMAINS) {
                            if (domain.startsWith(typedDomain) && !domain.equals(typedDomain)) {
                                suggestions.add(name + domain);
                            }
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread with the list built by performFiltering. Clearing first
                // means suggestions from an earlier query never linger.
                clear();
                addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };

        EmailAdapter(Context context) {
            // The backing list must be modifiable, because publishResults clears and refills it.
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        }

        @Override
        public Filter getFilter() {
            // Returning this filter replaces ArrayAdapter's own prefix filter, which could only
            // match the adapter's current items and never add the domain suggestions.
            return mFilter;
        }
    }
}
