/*
 * Empty base class that BaseModelEntity and BaseRepository extend.
 */
package app.base;

public class BaseEntity {
}
