/* placeholder, replaced by the uni stand-in */
