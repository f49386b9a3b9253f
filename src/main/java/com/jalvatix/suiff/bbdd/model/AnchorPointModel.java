/*
 * Translation row for an anchor point: the name becomes the inherited txt, and the anchor_point
 * text is kept alongside it.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class AnchorPointModel extends GenericTranslationModel {

    public String anchor_point;

    public AnchorPointModel(int id, String ap, String lang, String name, Date created_at, Date updated_at){
        super(id, lang, name, created_at, updated_at);
        this.anchor_point = ap;
    }
}
