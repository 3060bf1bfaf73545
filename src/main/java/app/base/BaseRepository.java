/*
 * Empty subclass of BaseEntity; BaseRepository2's constructors accept it as a nullable observer.
 */
package app.base;

public class BaseRepository extends BaseEntity {
}
