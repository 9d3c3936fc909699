package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersAdapter;

import java.util.List;

/**
 * Adapter for a ListView that displays coaches for a particular Club
 */
public class ClubCoachesAdapter extends GroupMembersAdapter {

	/**
	 * Uses the two-argument base constructor, without the boolean flag other member adapters pass.
	 */
	public ClubCoachesAdapter(Context context, List<Member> coaches) {
		super(context, coaches);
	}
	
}
