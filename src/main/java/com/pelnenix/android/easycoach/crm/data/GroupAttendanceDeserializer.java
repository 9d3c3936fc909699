/*
 * Turns an attendance table, sent as a JSON array of rows, into a GroupMonthAttendance. The first
 * row only describes columns: each cell between column 0 and the last six becomes a
 * GroupAttendanceEntry via the Gson context. Every later row is one participant, with the name in
 * column 0, one 0/1 cell per entry, then six totals. An object in place of the array yields an
 * empty result.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupAttendanceDeserializer implements JsonDeserializer<GroupMonthAttendance> {

    @Override
    public GroupMonthAttendance deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GroupMonthAttendance monthAttendance = new GroupMonthAttendance();

        // Table is empty
        if (json.isJsonObject()) {
            return monthAttendance;
        }

        JsonArray table = json.getAsJsonArray();
        JsonArray dates = table.get(0).getAsJsonArray();

        // Build entries from first row
        for (int x = 1; x < dates.size() - 6; x++) {
            GroupMonthAttendance.GroupAttendanceEntry entry = context.deserialize(dates.get(x), GroupMonthAttendance.GroupAttendanceEntry.class);
            monthAttendance.getEntries().add(entry);
        }

        // Only the header row, no participant rows
        if (table.size() == 1) {
            return monthAttendance;
        }

        try {
            // Build attendance participants from remaining rows
            for (int y = 1; y < table.size(); y++) {
                JsonArray row = table.get(y).getAsJsonArray();
                // Totals are read from the end of the row. In a 10-cell row, index 9 is
                // competitions, 8 events, 7 workouts, 6 percentage, 5 planned and 4 attended.
                int competitions = row.get(row.size() - 1).getAsInt();
                int events = row.get(row.size() - 2).getAsInt();
                int workouts = row.get(row.size() - 3).getAsInt();
                double percentage = row.get(row.size() - 4).getAsDouble();
                int planned = row.get(row.size() - 5).getAsInt();
                int attended = row.get(row.size() - 6).getAsInt();

                List<Boolean> attendances = new ArrayList<>();
                for (int x = 1; x < row.size() - 6; x++) {
                    // Only the value 1 counts as attended, and any other number gives false.
                    attendances.add(row.get(x).getAsInt() == 1);
                }

                String name = row.get(0).getAsString();

                GroupMonthAttendance.GroupAttendanceParticipant participant = new GroupMonthAttendance.GroupAttendanceParticipant(name,
                        attendances, attended, planned, percentage, workouts, events, competitions);
                monthAttendance.getParticipants().add(participant);
            }
        } catch (Exception e) {
            throw new JsonParseException(e);
        }

        return monthAttendance;
    }
}
