/*
 * Subclass of BaseEntity; both constructors are empty, and the HttpClient argument is not kept.
 */
package app.base;

public class BaseModelEntity extends BaseEntity {
    public BaseModelEntity(HttpClient httpClient) {
    }

    public BaseModelEntity() {
    }

}
