/*
 * Room database of CatBreed rows at schema version 1, using CatBreedConverters for fields Room
 * cannot store as-is.
 */
package com.oblenor.feature.home.repository.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converter.CatBreedConverters
import breed.CatBreed

@Database(entities = [CatBreed::class], version = 1)
@TypeConverters(CatBreedConverters::class)
abstract class CatBreedsDatabase : RoomDatabase()
