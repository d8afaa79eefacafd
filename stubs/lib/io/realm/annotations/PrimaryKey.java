// Stands for io.realm.annotations.PrimaryKey of the Realm Java library: a small replacement written
// from the app's calls (Tub.bt_id, TubInfo.bt_id). Kept at run time so the in-memory Realm finds the
// key field by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
