/*
 * Callbacks that carry either a string message code or a DBObject response from database work.
 */
package com.jalvatix.suiff.ui.interfaces;

import com.jalvatix.suiff.object.DBObject;

public interface DBInterface {
    void onDBExecute(String msgCode);
    void onDBResponse(DBObject dbObject);
}
