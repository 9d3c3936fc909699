/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelnenix.android.easycoach.crm.ui.member.groups;

public class MemberGroupsPresenter {

}
