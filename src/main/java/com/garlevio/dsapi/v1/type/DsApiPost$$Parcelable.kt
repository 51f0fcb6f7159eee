/*
 * Flattens a DsApiPost into a sequence of Parcel values and rebuilds it from that sequence, so a
 * post can travel inside an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand it to the static write and read. Those pass the same collection down
 * to the nested writers and readers for lists, maps and single child objects. write records the
 * post in the registry, and if it meets the same post again in that pass it emits only its handle
 * int; read checks that handle before it builds anything. Nothing in the stream names a field, so
 * write and read must visit the fields in exactly the same order with the same encodings.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.Date

/**
 * Wraps a post that may be null; Android parcels this wrapper, and getParcel hands the wrapped
 * post back after reading.
 */
class `DsApiPost$$Parcelable`(private val dsApiPost: DsApiPost?) : Parcelable, ParcelWrapper<DsApiPost> {
    override fun getParcel(): DsApiPost? {
        return dsApiPost
    }

    override fun describeContents(): Int {
        // Zero tells Android that the parcel holds no file descriptors or other special objects.
        return 0
    }

    /**
     * Each top-level write starts with a new IdentityCollection. The ints it produces only line up with a read
     * that also starts with a new IdentityCollection, as createFromParcel does.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // flags is passed unchanged to this write and to every nested write it makes.
        write(dsApiPost, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPost$$Parcelable`> = object : Parcelable.Creator<`DsApiPost$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPost$$Parcelable` {
                // The post that read returns may be null or may be an instance found by its
                // handle; it is wrapped the same way in every case.
                return `DsApiPost$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPost$$Parcelable`?> {
                // Android calls this to build typed arrays of the wrapper, and every slot starts
                // as null.
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(obj: DsApiPost?, dest: Parcel, flags: Int, registry: IdentityCollection) {
            // When getKey returns anything other than -1, only that int is written and none of the
            // fields follow. read uses this first int to decide whether fields come next.
            val handle: Int = registry.getKey(obj)
            // Example: if getKey returns 3 for this post, only the int 3 goes into the stream and
            // the method returns with no fields written.
            if (handle != -1) {
                dest.writeInt(handle)
                return
            }
            // The int from put is always the first value for a fully written post, and read consumes
            // it as its handle. The fields start only after it.
            dest.writeInt(registry.put(obj))
            // Every boolean is written as 1 for true and 0 for false; read restores it with == 1,
            // so any other int in that position would come back as false.
            dest.writeInt(if (obj!!.shareImagesOnly) 1 else 0)
            // writeString carries null on its own, so string fields need no separate null marker.
            dest.writeString(obj.postBylineType)
            var count: Int
            // Collections use a count prefix: -1 for a null list, otherwise the size followed by
            // each element. An empty list writes 0 and reads back as an empty list, not null.
            // Example: a gallery of two images writes 2, then two nested image records.
            if (obj.imageGallery == null) {
                dest.writeInt(-1)
            } else {
                count = obj.imageGallery!!.size
                dest.writeInt(count)
                // Each element goes to the nested writer with this same registry and flags, so
                // every object in one top-level write is recorded in a single IdentityCollection.
                for (item in obj.imageGallery!!) {
                    `DsApiImageInfo$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            // Long and int fields are written as they are, with no marker, and are read back with
            // the matching readLong or readInt.
            dest.writeLong(obj.surveyId)
            dest.writeInt(if (obj.isLiveStream) 1 else 0)
            dest.writeLong(obj.postSourceId)
            // Dates go through writeSerializable, which also takes null, so a null date is
            // restored as null by readSerializable.
            dest.writeSerializable(obj.endDate)
            if (obj.documents == null) {
                dest.writeInt(-1)
            } else {
                count = obj.documents!!.size
                dest.writeInt(count)
                for (item in obj.documents!!) {
                    `DsApiDocumentInfo$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            dest.writeString(obj.tagLine)
            dest.writeString(obj.contentWithEntities)
            dest.writeSerializable(obj.publishDate)
            dest.writeInt(if (obj.isSharedByUser) 1 else 0)
            dest.writeInt(if (obj.sharable) 1 else 0)
            dest.writeInt(if (obj.broadcasted) 1 else 0)
            dest.writeString(obj.language)
            dest.writeString(obj.rawContent)
            dest.writeString(obj.descriptionWithEntities)
            // clickPoints is a plain int, read back in the same position by readInt.
            dest.writeInt(obj.clickPoints)
            if (obj.socialComments == null) {
                dest.writeInt(-1)
            } else {
                count = obj.socialComments!!.size
                dest.writeInt(count)
                for (item in obj.socialComments!!) {
                    `DsApiPostSocialComment$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            if (obj.links == null) {
                dest.writeInt(-1)
            } else {
                count = obj.links!!.size
                dest.writeInt(count)
                for (item in obj.links!!) {
                    `DsApiPostLinkInfo$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            // Plain string lists use the same -1 or count prefix, and each element is written with
            // writeString, so a null element inside the list stays null.
            if (obj.instagramSuggestedShareTextList == null) {
                dest.writeInt(-1)
            } else {
                count = obj.instagramSuggestedShareTextList!!.size
                dest.writeInt(count)
                for (item in obj.instagramSuggestedShareTextList!!) {
                    dest.writeString(item)
                }
            }
            // Single child objects are handed to their nested writer with no count or null marker
            // here; the matching nested read consumes whatever that writer emits.
            `DsApiPostUserShareInfo$$Parcelable`.write(obj.userShareInfo, dest, flags, registry)
            dest.writeString(obj.liveStreamState)
            if (obj.images == null) {
                dest.writeInt(-1)
            } else {
                count = obj.images!!.size
                dest.writeInt(count)
                // A map writes its size, then each entry as a key string followed by the nested
                // image record. Entries come out in the map's own iteration order, and read puts
                // them into a HashMap, so that order is not kept.
                for (entry in obj.images!!.entries) {
                    dest.writeString(entry.key)
                    `DsApiImageInfo$$Parcelable`.write(entry.value, dest, flags, registry)
                }
            }
            dest.writeInt(if (obj.visible) 1 else 0)
            dest.writeInt(if (obj.isLikedByUser) 1 else 0)
            dest.writeInt(if (obj.userLikeable) 1 else 0)
            // The author and the other single children share the registry, so if any of them is
            // met again in this write it goes through the same getKey path as the post.
            `DsApiPostAuthor$$Parcelable`.write(obj.author, dest, flags, registry)
            dest.writeSerializable(obj.providerTimeStamp)
            dest.writeString(obj.largeImageAssetId)
            dest.writeString(obj.pageTemplateName)
            dest.writeInt(if (obj.userHidden) 1 else 0)
            dest.writeString(obj.postId)
            dest.writeString(obj.classification)
            dest.writeString(obj.displayMode)
            // shareDisclosures and the lists after it repeat the -1 or count layout; moving one
            // list changes the position of every value after it.
            if (obj.shareDisclosures == null) {
                dest.writeInt(-1)
            } else {
                count = obj.shareDisclosures!!.size
                dest.writeInt(count)
                for (item in obj.shareDisclosures!!) {
                    `DsApiPostShareDisclosure$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            if (obj.tags == null) {
                dest.writeInt(-1)
            } else {
                count = obj.tags!!.size
                dest.writeInt(count)
                for (item in obj.tags!!) {
                    `DsApiPostTag$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            dest.writeInt(if (obj.isCommentedByUser) 1 else 0)
            dest.writeInt(if (obj.receivedPublishPoints) 1 else 0)
            dest.writeSerializable(obj.currentTime)
            dest.writeString(obj.mentions)
            dest.writeSerializable(obj.modifiedDate)
            // survey is written inline at this point; read calls the survey reader at the same
            // position.
            `DsApiSurveyWithAnswers$$Parcelable`.write(obj.survey, dest, flags, registry)
            dest.writeString(obj.actions)
            dest.writeSerializable(obj.startDate)
            dest.writeSerializable(obj.eventStartDate)
            dest.writeString(obj.status)
            dest.writeInt(if (obj.pinned) 1 else 0)
            dest.writeInt(if (obj.isSocialPost) 1 else 0)
            dest.writeString(obj.creatorComments)
            dest.writeString(obj.permaLink)
            dest.writeInt(if (obj.isLikeable) 1 else 0)
            dest.writeString(obj.suggestedShareText)
            if (obj.candidateImages == null) {
                dest.writeInt(-1)
            } else {
                count = obj.candidateImages!!.size
                dest.writeInt(count)
                for (item in obj.candidateImages!!) {
                    `DsApiPostCandidateImage$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            dest.writeString(obj.description)
            dest.writeString(obj.pageTemplateId)
            dest.writeInt(if (obj.isSocialPostProvider) 1 else 0)
            if (obj.media == null) {
                dest.writeInt(-1)
            } else {
                count = obj.media!!.size
                dest.writeInt(count)
                for (item in obj.media!!) {
                    `DsApiPostMedia$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            // title sits between the media list and the short share text list, and read expects it
            // in exactly that position.
            dest.writeString(obj.title)
            if (obj.shortSuggestedShareTextList == null) {
                dest.writeInt(-1)
            } else {
                count = obj.shortSuggestedShareTextList!!.size
                dest.writeInt(count)
                for (item in obj.shortSuggestedShareTextList!!) {
                    dest.writeString(item)
                }
            }
            if (obj.targets == null) {
                dest.writeInt(-1)
            } else {
                count = obj.targets!!.size
                dest.writeInt(count)
                for (item in obj.targets!!) {
                    `DsApiTargetOverview$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            // sharePoints, written next, is a bare int like clickPoints, so a null string here
            // does not shift it.
            dest.writeString(obj.content)
            dest.writeInt(obj.sharePoints)
            dest.writeString(obj.rawContentWithEntities)
            dest.writeInt(if (obj.isDiscussionViewedByUser) 1 else 0)
            dest.writeString(obj.cleanPermaLink)
            if (obj.suggestedShareTextList == null) {
                dest.writeInt(-1)
            } else {
                count = obj.suggestedShareTextList!!.size
                dest.writeInt(count)
                for (item in obj.suggestedShareTextList!!) {
                    dest.writeString(item)
                }
            }
            dest.writeString(obj.titleWithEntities)
            dest.writeString(obj.provider)
            if (obj.categories == null) {
                dest.writeInt(-1)
            } else {
                count = obj.categories!!.size
                dest.writeInt(count)
                for (item in obj.categories!!) {
                    `DsApiCategoryOverview$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            dest.writeString(obj.urlSlug)
            dest.writeInt(if (obj.shareWithImages) 1 else 0)
            dest.writeInt(if (obj.isBookmarkedByUser) 1 else 0)
            // eventEndDate is written as a Serializable like the other dates and may be null.
            dest.writeSerializable(obj.eventEndDate)
            dest.writeString(obj.shortSuggestedShareText)
            dest.writeInt(if (obj.userShareable) 1 else 0)
            dest.writeString(obj.postType)
            `DsApiUserOverview$$Parcelable`.write(obj.creatorInfo, dest, flags, registry)
            dest.writeInt(if (obj.internalDiscussionsEnabled) 1 else 0)
            dest.writeString(obj.approvalState)
            dest.writeInt(if (obj.userCommentable) 1 else 0)
            dest.writeString(obj.instagramSuggestedShareText)
            // directShares follows the same null-or-count layout as the other object lists.
            if (obj.directShares == null) {
                dest.writeInt(-1)
            } else {
                count = obj.directShares!!.size
                dest.writeInt(count)
                for (item in obj.directShares!!) {
                    `DsApiDirectShare$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            dest.writeString(obj.postSourceType)
            dest.writeInt(if (obj.userTranslatable) 1 else 0)
            dest.writeInt(if (obj.userEditable) 1 else 0)
            dest.writeSerializable(obj.createdDate)
            dest.writeString(obj.providerPostId)
            dest.writeString(obj.location)
            dest.writeInt(if (obj.isExpired) 1 else 0)
            if (obj.shareCommentRules == null) {
                dest.writeInt(-1)
            } else {
                count = obj.shareCommentRules!!.size
                dest.writeInt(count)
                for (item in obj.shareCommentRules!!) {
                    `DsApiPostShareCommentRules$$Parcelable`.write(item, dest, flags, registry)
                }
            }
            // properties writes its size, then two strings per entry, key before value; a null
            // value is carried by writeString.
            if (obj.properties == null) {
                dest.writeInt(-1)
            } else {
                count = obj.properties!!.size
                dest.writeInt(count)
                for (stringStringEntry in obj.properties!!.entries) {
                    dest.writeString(stringStringEntry.key)
                    dest.writeString(stringStringEntry.value)
                }
            }
            dest.writeInt(if (obj.isViewedByUser) 1 else 0)
            // statistics is the last value written for a post. Any new field has to be added at
            // the same position in both write and read, or every value after it is read into the
            // wrong field.
            `DsApiPostStatistics$$Parcelable`.write(obj.statistics, dest, flags, registry)
        }

        /**
         * Reads exactly what write produced, using registry to match handles. It returns either a
         * post already built in this read or a newly built and filled one.
         */
        @JvmStatic
        fun read(source: Parcel, registry: IdentityCollection): DsApiPost? {
            // str is used only for the property keys further down.
            var str: String?
            val handle: Int = source.readInt()
            // For a handle that a accepts, no fields follow in the stream. If d also holds for
            // that handle, ParcelerRuntimeException is thrown instead of returning b's instance.
            if (registry.containsKey(handle)) {
                if (!registry.isReserved(handle)) {
                    // A stored handle that is not reserved belongs to a post built earlier in this
                    // read, so that same instance is returned and no fields are consumed.
                    return registry.get(handle) as DsApiPost?
                }
                // The handle is known but still reserved, and read stops with this exception
                // instead of returning an instance.
                throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
            }
            // target is stored through put under the handle from reserve before any field is read, so
            // every nested read below runs with it already stored.
            val targetHandle: Int = registry.reserve()
            // DsApiPost is built with its no-argument constructor, and its fields are set one by
            // one afterwards.
            val target = DsApiPost()
            registry.put(targetHandle, target)
            // Each read below consumes exactly the value that write put in the same position, with
            // the same type: readInt for booleans and ints, readLong, readString or
            // readSerializable.
            target.shareImagesOnly = source.readInt() == 1
            target.postBylineType = source.readString()
            var count = source.readInt()
            // Any negative count, which write emits as -1, means a null list; zero gives an empty
            // list.
            if (count < 0) {
                target.imageGallery = null
            } else {
                // The list is created with count as its capacity and is stored on target before
                // its elements are read; the loop then fills that same list, so it ends up holding
                // count entries.
                val imageGalleryList = ArrayList<DsApiImageInfo?>(count)
                target.imageGallery = imageGalleryList as List<DsApiImageInfo>
                var i = 0
                while (i < count) {
                    // Elements are read with the same registry, so nested reads resolve handles
                    // against the objects read so far in this pass.
                    imageGalleryList.add(
                            `DsApiImageInfo$$Parcelable`.read(source, registry))
                    i++
                }
            }
            target.surveyId = source.readLong()
            target.isLiveStream = source.readInt() == 1
            target.postSourceId = source.readLong()
            // readSerializable returns the Date or null, and the nullable cast accepts both.
            target.endDate = source.readSerializable() as Date?
            count = source.readInt()
            if (count < 0) {
                target.documents = null
            } else {
                val documentsList = ArrayList<DsApiDocumentInfo?>(count)
                target.documents = documentsList as List<DsApiDocumentInfo>
                var i = 0
                while (i < count) {
                    documentsList.add(
                            `DsApiDocumentInfo$$Parcelable`.read(source, registry))
                    i++
                }
            }
            target.tagLine = source.readString()
            target.contentWithEntities = source.readString()
            target.publishDate = source.readSerializable() as Date?
            target.isSharedByUser = source.readInt() == 1
            target.sharable = source.readInt() == 1
            target.broadcasted = source.readInt() == 1
            target.language = source.readString()
            target.rawContent = source.readString()
            target.descriptionWithEntities = source.readString()
            // clickPoints is read as a bare int, matching the writeInt at the same position in
            // write.
            target.clickPoints = source.readInt()
            count = source.readInt()
            if (count < 0) {
                target.socialComments = null
            } else {
                val socialCommentsList = ArrayList<DsApiPostSocialComment?>(count)
                target.socialComments = socialCommentsList as List<DsApiPostSocialComment>
                var i = 0
                while (i < count) {
                    socialCommentsList.add(`DsApiPostSocialComment$$Parcelable`.read(source, registry))
                    i++
                }
            }
            count = source.readInt()
            if (count < 0) {
                target.links = null
            } else {
                val linksList = ArrayList<DsApiPostLinkInfo?>(count)
                target.links = linksList as List<DsApiPostLinkInfo>
                var i = 0
                while (i < count) {
                    linksList.add(`DsApiPostLinkInfo$$Parcelable`.read(source, registry))
                    i++
                }
            }
            count = source.readInt()
            if (count < 0) {
                target.instagramSuggestedShareTextList = null
            } else {
                val instagramSuggestedShareTextListList = ArrayList<String?>(count)
                target.instagramSuggestedShareTextList = instagramSuggestedShareTextListList as List<String>
                var i = 0
                while (i < count) {
                    // Elements are read with readString, so a null inside the list is restored as
                    // null.
                    instagramSuggestedShareTextListList.add(source.readString())
                    i++
                }
            }
            // Single child objects have no count prefix, matching write; the nested reader
            // consumes its whole record.
            target.userShareInfo = `DsApiPostUserShareInfo$$Parcelable`.read(source, registry)
            target.liveStreamState = source.readString()
            count = source.readInt()
            if (count < 0) {
                target.images = null
            } else {
                // The capacity comes from MapsUtil.initialHashMapCapacity(count) rather than from
                // the raw count.
                val imagesMap = HashMap<String?, DsApiImageInfo?>(MapsUtil.initialHashMapCapacity(count))
                target.images = imagesMap as Map<String, DsApiImageInfo>
                var i = 0
                while (i < count) {
                    // The key is read before its value, as write emits them; if a key did repeat,
                    // HashMap would keep the later value.
                    imagesMap
                            .put(source.readString(), `DsApiImageInfo$$Parcelable`.read(source, registry))
                    i++
                }
            }
            target.visible = source.readInt() == 1
            target.isLikedByUser = source.readInt() == 1
            target.userLikeable = source.readInt() == 1
            // author is read at the same point where write wrote it, between userLikeable and
            // providerTimeStamp.
            target.author = `DsApiPostAuthor$$Parcelable`.read(source, registry)
            target.providerTimeStamp = source.readSerializable() as Date?
            target.largeImageAssetId = source.readString()
            target.pageTemplateName = source.readString()
            target.userHidden = source.readInt() == 1
            target.postId = source.readString()
            target.classification = source.readString()
            target.displayMode = source.readString()
            count = source.readInt()
            if (count < 0) {
                target.shareDisclosures = null
            } else {
                val shareDisclosuresList = ArrayList<DsApiPostShareDisclosure?>(count)
                target.shareDisclosures = shareDisclosuresList as List<DsApiPostShareDisclosure>
                var i = 0
                while (i < count) {
                    shareDisclosuresList.add(`DsApiPostShareDisclosure$$Parcelable`.read(source, registry))
                    i++
                }
            }
            count = source.readInt()
            if (count < 0) {
                target.tags = null
            } else {
                val tagsList = ArrayList<DsApiPostTag?>(count)
                target.tags = tagsList as List<DsApiPostTag>
                var i = 0
                while (i < count) {
                    tagsList.add(`DsApiPostTag$$Parcelable`.read(source, registry))
                    i++
                }
            }
            target.isCommentedByUser = source.readInt() == 1
            target.receivedPublishPoints = source.readInt() == 1
            target.currentTime = source.readSerializable() as Date?
            target.mentions = source.readString()
            target.modifiedDate = source.readSerializable() as Date?
            target.survey = `DsApiSurveyWithAnswers$$Parcelable`.read(source, registry)
            // actions is a string read right after the survey record, matching the write order.
            target.actions = source.readString()
            target.startDate = source.readSerializable() as Date?
            target.eventStartDate = source.readSerializable() as Date?
            target.status = source.readString()
            target.pinned = source.readInt() == 1
            target.isSocialPost = source.readInt() == 1
            target.creatorComments = source.readString()
            target.permaLink = source.readString()
            target.isLikeable = source.readInt() == 1
            target.suggestedShareText = source.readString()
            // candidateImages uses the same null-or-count layout; a negative count leaves the
            // field null.
            count = source.readInt()
            if (count < 0) {
                target.candidateImages = null
            } else {
                val candidateImagesList = ArrayList<DsApiPostCandidateImage?>(count)
                target.candidateImages = candidateImagesList as List<DsApiPostCandidateImage>
                var i = 0
                while (i < count) {
                    candidateImagesList.add(`DsApiPostCandidateImage$$Parcelable`.read(source, registry))
                    i++
                }
            }
            target.description = source.readString()
            target.pageTemplateId = source.readString()
            target.isSocialPostProvider = source.readInt() == 1
            count = source.readInt()
            if (count < 0) {
                target.media = null
            } else {
                val mediaList = ArrayList<DsApiPostMedia?>(count)
                target.media = mediaList as List<DsApiPostMedia>
                var i = 0
                while (i < count) {
                    mediaList.add(`DsApiPostMedia$$Parcelable`.read(source, registry))
                    i++
                }
            }
            // title is read between the media list and the short share text list, as write placed
            // it.
            target.title = source.readString()
            count = source.readInt()
            if (count < 0) {
                target.shortSuggestedShareTextList = null
            } else {
                val shortSuggestedShareTextListList = ArrayList<String?>(count)
                target.shortSuggestedShareTextList = shortSuggestedShareTextListList as List<String>
                var i = 0
                while (i < count) {
                    shortSuggestedShareTextListList.add(source.readString())
                    i++
                }
            }
            count = source.readInt()
            if (count < 0) {
                target.targets = null
            } else {
                val targetsList = ArrayList<DsApiTargetOverview?>(count)
                target.targets = targetsList as List<DsApiTargetOverview>
                var i = 0
                while (i < count) {
                    targetsList.add(`DsApiTargetOverview$$Parcelable`.read(source, registry))
                    i++
                }
            }
            target.content = source.readString()
            // sharePoints is a bare int, matching writeInt in write.
            target.sharePoints = source.readInt()
            target.rawContentWithEntities = source.readString()
            target.isDiscussionViewedByUser = source.readInt() == 1
            target.cleanPermaLink = source.readString()
            count = source.readInt()
            if (count < 0) {
                target.suggestedShareTextList = null
            } else {
                val suggestedShareTextListList = ArrayList<String?>(count)
                target.suggestedShareTextList = suggestedShareTextListList as List<String>
                var i = 0
                while (i < count) {
                    suggestedShareTextListList.add(source.readString())
                    i++
                }
            }
            target.titleWithEntities = source.readString()
            target.provider = source.readString()
            count = source.readInt()
            if (count < 0) {
                target.categories = null
            } else {
                val categoriesList = ArrayList<DsApiCategoryOverview?>(count)
                target.categories = categoriesList as List<DsApiCategoryOverview>
                var i = 0
                while (i < count) {
                    categoriesList.add(`DsApiCategoryOverview$$Parcelable`.read(source, registry))
                    i++
                }
            }
            target.urlSlug = source.readString()
            target.shareWithImages = source.readInt() == 1
            target.isBookmarkedByUser = source.readInt() == 1
            target.eventEndDate = source.readSerializable() as Date?
            target.shortSuggestedShareText = source.readString()
            target.userShareable = source.readInt() == 1
            target.postType = source.readString()
            // creatorInfo is read through its own reader with the shared registry, like the other
            // single children.
            target.creatorInfo = `DsApiUserOverview$$Parcelable`.read(source, registry)
            target.internalDiscussionsEnabled = source.readInt() == 1
            target.approvalState = source.readString()
            target.userCommentable = source.readInt() == 1
            target.instagramSuggestedShareText = source.readString()
            // directShares follows the null-or-count layout, and its elements are read with the
            // shared registry.
            count = source.readInt()
            if (count < 0) {
                target.directShares = null
            } else {
                val directSharesList = ArrayList<DsApiDirectShare?>(count)
                target.directShares = directSharesList as List<DsApiDirectShare>
                var i = 0
                while (i < count) {
                    directSharesList.add(`DsApiDirectShare$$Parcelable`.read(source, registry))
                    i++
                }
            }
            target.postSourceType = source.readString()
            target.userTranslatable = source.readInt() == 1
            target.userEditable = source.readInt() == 1
            target.createdDate = source.readSerializable() as Date?
            target.providerPostId = source.readString()
            target.location = source.readString()
            // isExpired is the last boolean before the two trailing collections and statistics.
            target.isExpired = source.readInt() == 1
            count = source.readInt()
            if (count < 0) {
                target.shareCommentRules = null
            } else {
                val shareCommentRulesList = ArrayList<DsApiPostShareCommentRules?>(count)
                target.shareCommentRules = shareCommentRulesList as List<DsApiPostShareCommentRules>
                var i = 0
                while (i < count) {
                    shareCommentRulesList.add(`DsApiPostShareCommentRules$$Parcelable`.read(source, registry))
                    i++
                }
            }
            count = source.readInt()
            if (count < 0) {
                target.properties = null
            } else {
                val propertiesMap = HashMap<String?, String?>(MapsUtil.initialHashMapCapacity(count))
                target.properties = propertiesMap as Map<String, String>
                var i = 0
                while (i < count) {
                    // Key and value are read into locals in that order, matching write's
                    // key-then-value pairs, and then stored together.
                    str = source.readString()
                    val str2 = source.readString()
                    propertiesMap.put(str, str2)
                    i++
                }
            }
            target.isViewedByUser = source.readInt() == 1
            // statistics is the final value for this post; after it the parcel is positioned at
            // whatever follows the post.
            target.statistics = `DsApiPostStatistics$$Parcelable`.read(source, registry)
            // The post is also stored under the handle read from the stream, the same int that
            // containsKey checks at the top, so a later repeat of that handle returns this
            // instance.
            registry.put(handle, target)
            // The returned post keeps null for any list or map whose count was negative and an
            // empty collection for any count of zero.
            return target
        }
    }
}
