// Stands for org.litepal.crud.ClusterQuery of LitePal 1.x (guolindev/LitePal): a query built
// from where / order / limit and run by find on one model class's table.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private String[] mConditions;
    private String mOrderBy;
    private String mLimit;

    ClusterQuery() {
    }

    /** The where clause first, then its arguments, e.g. where("name = ?", name). */
    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, mConditions, mOrderBy, mLimit);
    }
}
