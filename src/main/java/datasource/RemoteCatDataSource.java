package datasource;

import app.base.BaseRepository;

/**
 * Second source of the cat repository; the cat calls themselves go through the CatApi paths.
 */
public final class RemoteCatDataSource extends BaseRepository {
}
