package cache;

/**
 * The constraint that Cache.find, keys, totalSize and sizeOf select entries by.
 */
public class ProfileQuestionSelectEditViewModel {
}
