package com.milanix.app.union.model;

/**
 * One entry of a filter list of the speed-dating screen (match type, task type or follow-up status): its id, its name and whether it is the selected one (select 1).
 */
public class SdtTypeStatusData extends FollowData {
}
