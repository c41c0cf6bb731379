// Stand-in for LiteOrm's AssignType (com.litesuits.orm, not served): who assigns the primary key.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
