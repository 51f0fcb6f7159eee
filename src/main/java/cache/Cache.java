package cache;

import java.util.Set;

/**
 * A store of entries, looked up by key and found or counted by a constraint; CountCachingCache
 * wraps one.
 */
public interface Cache {
    void add(ErrorMessages entry);

    void update(ErrorMessages entry);

    void replace(ErrorMessages entry, ErrorMessages replacement);

    ErrorMessages lookup(String key);

    void clear();

    int count();

    ErrorMessages find(ProfileQuestionSelectEditViewModel constraint);

    boolean remove(ErrorMessages entry);

    Set keys(ProfileQuestionSelectEditViewModel constraint);

    Long totalSize(ProfileQuestionSelectEditViewModel constraint);

    int sizeOf(ProfileQuestionSelectEditViewModel constraint);

    boolean contains(ErrorMessages entry);
}
