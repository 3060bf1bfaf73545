package model

/**
 * A row that only has its item type (the empty row or the foot of a list), drawn by the view of
 * that type.
 */
class TypeItem(itemType: Int) : ItemEntity(itemType)
