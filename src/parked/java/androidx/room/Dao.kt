package androidx.room

/**
 *
 * Marks a class or interface as a Data Access Object.
 * <br></br>
 * Data Access Objects are the main classes where you define your database interactions. They can
 * include a variety of query methods.
 * <br></br>
 * The class marked with `@Dao` should either be an interface or an abstract class. At compile
 * time, Room will generate an implementation of this class when it is referenced by a
 * [Database].
 * <br></br>
 * An abstract `@Dao` class can optionally have a constructor that takes a [Database]
 * as its only parameter.
 *
 *
 * Example:
 * <pre>
 * &#064;Dao
 * public interface UserDao {
 * &#064;Insert
 * public void insertUsers(User... users);
 *
 * &#064;Insert
 * public void insertBoth(User user1, User user2);
 *
 * &#064;Insert
 * public Long[] insertUsersAndFriends(User user, List&lt;User&gt; friends);
 * }
 * </pre>
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Dao
