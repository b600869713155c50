/*
 * Binds BaseEntity's type parameter to an empty inner subclass of VideoCollectionInfo.
 */
package com.v1.toujiang.domain;

public class VideoCollectionInfoEntity extends BaseEntity<VideoCollectionInfoEntity.VideoCollectionInfoData>{

    public class VideoCollectionInfoData extends VideoCollectionInfo {}
}
