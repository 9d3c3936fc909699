/*
 * Maps saved calendar filter settings through Gson: a list of per-club items. Each item holds the
 * groups to exclude and the types, managers and groups to include. hasFilters reports whether any
 * include list has entries.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class CalendarFilter {

    @SerializedName("filters")
    private List<CalendarFilterItem> filters;

    public List<CalendarFilterItem> getFilters() {
        return filters;
    }

    public void setFilters(List<CalendarFilterItem> filters) {
        this.filters = filters;
    }

    /**
     * Each item applies to one club, identified by clubId.
     */
    public static class CalendarFilterItem {
        @SerializedName("club_id")
        private long clubId;

        @SerializedName("excluded_groups")
        private List<Long> excludedGroups;

        @SerializedName("included_types")
        private List<String> includedTypes;

        @SerializedName("included_managers")
        private List<Long> includedManagers;

        @SerializedName("included_groups")
        private List<Long> includedGroups;

        /**
         * The include lists stay null with this constructor.
         */
        public CalendarFilterItem(long clubId, List<Long> excludedGroups) {
            this.clubId = clubId;
            this.excludedGroups = excludedGroups;
        }

        /**
         * Every list stays null with this constructor.
         */
        public CalendarFilterItem(long clubId) {
            this.clubId = clubId;
        }

        public long getClubId() {
            return clubId;
        }

        public void setClubId(long clubId) {
            this.clubId = clubId;
        }

        public List<Long> getExcludedGroups() {
            return excludedGroups;
        }

        public void setExcludedGroups(List<Long> excludedGroups) {
            this.excludedGroups = excludedGroups;
        }

        public List<String> getIncludedTypes() {
            return includedTypes;
        }

        public void setIncludedTypes(List<String> includedTypes) {
            this.includedTypes = includedTypes;
        }

        public List<Long> getIncludedManagers() {
            return includedManagers;
        }

        public void setIncludedManagers(List<Long> includedManagers) {
            this.includedManagers = includedManagers;
        }

        public List<Long> getIncludedGroups() {
            return includedGroups;
        }

        public void setIncludedGroups(List<Long> includedGroups) {
            this.includedGroups = includedGroups;
        }

        /**
         * True when any of the three include lists is non-empty by Utils.isEmpty. excludedGroups
         * is not checked, so an item that only excludes groups returns false.
         */
        public boolean hasFilters() {
            return !Utils.isEmpty(includedGroups) || !Utils.isEmpty(includedManagers) || !Utils.isEmpty(includedTypes);
        }
    }
}
