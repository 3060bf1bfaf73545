package device.holder;

/**
 * Constants of the cat pages: list item and view types, cat sex and state codes, request codes and
 * the extra keys the cat setting pages hand back and forth. A key that one page writes and another
 * reads under another name holds the same string.
 */
public final class ApiConstants {

    // item types of the cat chart list (type 0 is the weight chart, CatRecordList)
    public static final int excretedType = 1;
    public static final int listType = 2;
    public static final int weightType = 3;
    public static final int trackContentType = 4;
    public static final int trackDateType = 5;
    public static final int trackEmptyType = 6;

    /** The excretion chart (CatEntryList). */
    public static final int CAT_ENTRY_LIST = excretedType;
    /** The cat chooser row (CatSelection). */
    public static final int CAT_SELECTION = listType;
    /** One weight record (CatRecord). */
    public static final int TYPE_CAT_RECORD = weightType;
    /** One excretion log line (TextMessage). */
    public static final int TEXT_MESSAGE = trackContentType;
    public static final int VIEW_TYPE_TITLE = trackDateType;
    public static final int VIEW_TYPE_EMPTY = trackEmptyType;
    /** Place of the weight record until the record is loaded. */
    public static final int VIEW_TYPE_WEIGHT_EXTRA = weightType;
    public static final int ITEM_TYPE_WEIGHT = weightType;
    public static final int ITEM_TYPE_HEADER = listType;
    public static final int ITEM_TYPE_CHART = excretedType;

    // sex as the cat profile stores it; 0 is not set
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_MALE_NEUTERED = 3;
    public static final int GENDER_FEMALE_NEUTERED = 4;

    // answers of the add-cat gender and neutered pages
    public static final int UNKNOWN = 0;
    public static final int MALE = GENDER_MALE;
    public static final int FEMALE = GENDER_FEMALE;
    /** Not neutered. */
    public static final int NONE = 1;
    /** Neutered. */
    public static final int HAS = 2;

    // state of a female cat; 0 is not set
    public static final int STATE_GIRL = 1;
    public static final int STATE_PREGNANT = 2;
    public static final int STATE_LACTATION = 3;
    public static final int STATE_HEAT = 4;

    public static final int REQUEST_BREED = 1001;
    public static final int REQUEST_NICKNAME = 1002;
    public static final int REQUEST_WEIGHT = 1003;

    public static final String KEY_CAT = "cat_info";
    public static final String KEY_CAT_INFO = KEY_CAT;
    public static final String NICKNAME_KEY = "nickname";
    public static final String EXTRA_NICKNAME = NICKNAME_KEY;
    public static final String WEIGHT_KEY = "weight";
    public static final String EXTRA_WEIGHT = WEIGHT_KEY;
    public static final String BREED_ID = "breed_id";
    public static final String EXTRA_BREED_ID = BREED_ID;
    public static final String BREED_NAME = "breed_name";
    public static final String EXTRA_BREED_NAME = BREED_NAME;

    private ApiConstants() {
    }
}
