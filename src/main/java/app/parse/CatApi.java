/*
 * Adds two service paths to ApiPaths: the delete call and the breed list.
 */
package app.parse;

import app.api.paths.ApiPaths;

/**
 * Paths of the cat calls: profiles, breeds, matching and the excretion and weight records.
 */
public class CatApi extends ApiPaths {

    public final String deleteCatPath = "/cat.CatApi/Delete";
    public final String breedsPath = "/cat.BreedApi/GetList";
}
