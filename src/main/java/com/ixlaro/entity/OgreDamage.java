package com.ixlaro.entity;

import net.minecraft.util.Mth;

/**
 * Sát thương đòn thường của Ogre theo cấp và kiểu đòn.
 * <pre>sát thương thuần = sát thương chuẩn của cấp · hệ số kiểu đòn ({@link #raw})
 * hệ số nhân = sát thương thuần / thuộc tính tấn công mặc định ({@link #multiplier})</pre>
 */
final class OgreDamage {

	/** Phần sát thương còn lại ở mép đòn vẽ quạt. */
	static final float ARC_EDGE_SHARE = 0.45f;
	/** Phần sát thương còn lại ở mép vụ nổ. */
	static final float BLAST_EDGE_SHARE = 0.30f;
	/** Tỉ lệ bán kính tính từ tâm vẫn nhận trọn sát thương. */
	private static final double FULL_DAMAGE_FRACTION = 0.35;

	/** Cấp ogre: sát thương chuẩn và thuộc tính tấn công mặc định. */
	enum Tier {
		/**
		 * Standard damage, then default attack attribute. For example, GRUNT HEAVY gives raw 12 ×
		 * 1.3 = 15.6 and multiplier 15.6 / 10.5 ≈ 1.49.
		 */
		GRUNT(12.0F, 10.5F),
		ARCHER(11.0F, 5.0F),
		GUARD(10.0F, 7.0F),
		MAGE(12.0F, 6.0F),
		BOAR(9.0F, 9.0F),
		CAPTAIN(16.0F, 10.5F),
		TRAPPER(17.0F, 8.0F),
		BRUTE(19.0F, 11.0F),
		KING(24.0F, 18.0F);

		private final float standardDamage;
		private final float defaultAttribute;

		Tier(float standardDamage, float defaultAttribute) {
			this.standardDamage = standardDamage;
			this.defaultAttribute = defaultAttribute;
		}
	}

	/** Kiểu đòn: hệ số so với đòn chuẩn. */
	enum Blow {
		MINOR(0.50F),
		LIGHT(0.75F),
		STANDARD(1.00F),
		HEAVY(1.30F),
		CRUSHING(1.80F);

		private final float factor;

		Blow(float factor) {
			this.factor = factor;
		}
	}

	private OgreDamage() {}

	/** Sát thương thuần của một đòn. */
	static float raw(Tier tier, Blow blow) {
		return tier.standardDamage * blow.factor;
	}

	/** Hệ số nhân áp lên thuộc tính tấn công mặc định để ra sát thương thuần. */
	static float multiplier(Tier tier, Blow blow) {
		return raw(tier, blow) / tier.defaultAttribute;
	}

	/** Giảm sát thương theo khoảng cách: trọn vẹn trong {@link #FULL_DAMAGE_FRACTION} bán kính,
	 *  giảm tuyến tính tới {@code edgeShare} ở mép {@code radius}. */
	static float falloff(double distance, double radius, float edgeShare) {
		// A radius of zero or less gives full damage and avoids dividing by zero.
		if (radius <= 0.0) return 1.0F;
		// With radius 10 and edge 0.45: distance 3.5 or less gives 1.0, distance 6.75 gives t =
		// 0.5 and 0.725, distance 10 or more gives 0.45.
		double t = Mth.clamp((distance / radius - FULL_DAMAGE_FRACTION) / (1.0 - FULL_DAMAGE_FRACTION), 0.0, 1.0);
		return (float) Mth.lerp(t, 1.0, edgeShare);
	}
}
