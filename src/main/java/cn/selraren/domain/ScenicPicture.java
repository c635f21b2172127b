/*
 * Holds an int id, a name and a URL for one scenic picture, with getter/setter pairs and a
 * toString that joins all three.
 */
package cn.selraren.domain;

public class ScenicPicture {
	 private int scenicPictureId;
	    private String scenicPictureName;
	    private String scenicPictureUrl;

	    public int getScenicPictureId() {
	        return scenicPictureId;
	    }

	    public void setScenicPictureId(int scenicPictureId) {
	        this.scenicPictureId = scenicPictureId;
	    }

	    public String getScenicPictureName() {
	        return scenicPictureName;
	    }

	    public void setScenicPictureName(String scenicPictureName) {
	        this.scenicPictureName = scenicPictureName;
	    }

	    public String getScenicPictureUrl() {
	        return scenicPictureUrl;
	    }

	    public void setScenicPictureUrl(String scenicPictureUrl) {
	        this.scenicPictureUrl = scenicPictureUrl;
	    }

	    /**
	     * Leaves the id at 0 and both strings null.
	     */
	    public ScenicPicture() {
			super();
		}

	    public ScenicPicture(int scenicPictureId, String scenicPictureName,
				String scenicPictureUrl) {
			super();
			this.scenicPictureId = scenicPictureId;
			this.scenicPictureName = scenicPictureName;
			this.scenicPictureUrl = scenicPictureUrl;
		}

		@Override
	    public String toString() {
	        // Puts "***" before each field, so id 3, name "Gate" and url "u" give
	        // "***3***Gate***u". On a no-argument instance it gives "***0***null***null", since
	        // string concatenation prints null as "null".
	        return "***" + scenicPictureId + "***" + scenicPictureName + "***" + scenicPictureUrl;
	    }
}
