/*
 * Plain data holder for one grid entry: a video's id, title, thumbnail, image and video addresses,
 * readable through public fields or through getters and setters. VideoList fills it from the
 * service response and also uses it as an ad marker by setting every text field to "ad", which
 * VideoAdapter detects through the title.
 */
package king.master.mater.Video;

public class VideoItem {
    public String videoUrl;
    public String id;
    public String thumbnailUrl;
    public String imageUrl;
    public String title;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
