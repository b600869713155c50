/*
 * Sets BaseEntity's payload type to an empty non-static inner subclass of
 * AddAlbumForVideoPageInfo.
 */
package com.v1.toujiang.domain;

public class AddAlbumForVideoPageInfoEntity extends BaseEntity<AddAlbumForVideoPageInfoEntity.AddAlbumForVideoPageInfoData> {

	public class AddAlbumForVideoPageInfoData extends AddAlbumForVideoPageInfo {
	}
}
