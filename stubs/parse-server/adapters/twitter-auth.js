// Stand-in for the Twitter sign-in service (replaces parse-server's twitter auth adapter, which
// checks the OAuth tokens with api.twitter.com). No outside service is asked: the ids and tokens
// the Twitter SDK hands over ({id, screen_name, consumer_key, consumer_secret, auth_token,
// auth_token_secret}) are accepted when the id and the token are present.
const Parse = require('parse/node').Parse;

module.exports = {
  validateOptions() {},
  validateAppId() {},
  validateAuthData(authData) {
    if (!authData || !authData.id || !authData.auth_token) {
      throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Twitter auth is invalid for this user.');
    }
  },
};
